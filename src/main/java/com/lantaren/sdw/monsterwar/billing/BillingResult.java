package com.lantaren.sdw.monsterwar.billing;

/**
 * A store response code with its message. 0 is the store's OK; the helper's own failures use
 * negative codes.
 */
public class BillingResult
{
    private int response;

    private String message;

    BillingResult(int response, String message)
    {
        this.response = response;
        // The message carries the code, as in "User canceled. (response: -1005)".
        this.message = message + " (response: " + response + ")";
    }

    public boolean isSuccess()
    {
        return response == 0;
    }

    public boolean isFailure()
    {
        return !isSuccess();
    }

    public String getMessage()
    {
        return message;
    }

    @Override
    public String toString()
    {
        return "BillingResult: " + message;
    }
}
