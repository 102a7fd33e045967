/*
 * Checked upload-failure exception, constructible only from within the com.sohu.photo.upload
 * package.
 */
package com.sohu.photo.upload;

public class UploadException extends Exception {
    
    UploadException(String desc) {
        super(desc);
    }
}
