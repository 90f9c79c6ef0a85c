/*
 * Declares two constant key strings shared through an interface.
 */
package com.jalrarix.core;

public interface PSCryptKeys {
    static final String SQL_AUTHEN_KEY = "<SQL_AUTHEN_KEY>";
    static final String CORE_ACCOUNT_KEY = "<CORE_ACCOUNT_KEY>";
}
