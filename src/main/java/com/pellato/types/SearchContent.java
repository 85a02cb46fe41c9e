/*
 * Serializable search hit with a name, a code id and an int selection state. It is filled and read
 * only through plain accessors.
 */
package com.pellato.types;

import java.io.Serializable;

public class SearchContent implements Serializable, FX168Type {
    private static final long serialVersionUID = 1L;
    private String Name;
    private String CodeID;
    /**
     * Defaults to 0; nothing here limits it to particular values.
     */
    private int Seleted;
    
    public String getName() {
        return Name;
    }
    public void setName(String name) {
        Name = name;
    }
    public String getCodeID() {
        return CodeID;
    }
    public void setCodeID(String codeID) {
        CodeID = codeID;
    }
    public int getSeleted() {
        return Seleted;
    }
    public void setSeleted(int seleted) {
        Seleted = seleted;
    }
    
    
}
