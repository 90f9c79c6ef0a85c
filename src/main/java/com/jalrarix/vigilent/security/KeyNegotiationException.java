package com.jalrarix.vigilent.security;

public class KeyNegotiationException extends java.lang.Exception {

    /**
     *  Constructor for the KeyNegotiationException object.
     */
    public  KeyNegotiationException() { super(); };



    /**
     *  Constructor for the KeyNegotiationException object.
     *  
     *  @param msg The message
     */
    public  KeyNegotiationException( String msg ) { super( msg ); }
}
