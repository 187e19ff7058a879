/*
 * Checked exception carrying a template failure message and its underlying cause.
 */
package com.g1.cdq.util.velocity;

public class TemplateException extends Exception {

    public TemplateException(String message, Throwable cause) {
        super(message, cause);
    }

}
