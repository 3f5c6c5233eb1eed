// Stand-in for the Easemob chat SDK (2.x): thrown when a message attribute is missing or of another kind.
package com.easemob.exceptions;

public class EaseMobException extends Exception {
    private static final long serialVersionUID = 1L;

    public EaseMobException(String msg) {
        super(msg);
    }
}
