// Stand-in for the maker's framework (not served by any registry): a message code with its arguments and return data.
package com.a1.solid.base.message;

import java.io.Serializable;

import lombok.Value;

@Value
public class CodedMessage implements Serializable {
    private static final long serialVersionUID = 1L;
    String code;
    Object[] args;
    String data;
}
