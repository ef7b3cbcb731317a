package com.lorvario.wardrobe.model;

/**
 * Error message returned by the server.
 */
public class ResultError {
    /**
     * error : phoen already exit
     */
    public String error;
}
