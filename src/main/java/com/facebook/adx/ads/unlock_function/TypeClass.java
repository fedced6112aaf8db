/*
 * Chooses which session subclass a view builds from its type attribute.
 */
package com.facebook.adx.ads.unlock_function;

public enum TypeClass {
    STRING,BOOLEAN,INT
}
