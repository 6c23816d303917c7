// Stand-in for the maker's framework (not served by any registry): an unchecked exception carrying a coded message.
package com.a1.solid.base.exception;

import com.a1.solid.base.message.CodedMessage;

public class BusinessCodedException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    private final CodedMessage codedMessage;

    public BusinessCodedException(CodedMessage codedMessage) {
        super(codedMessage.getCode());
        this.codedMessage = codedMessage;
    }

    public CodedMessage getCodedMessage() {
        return codedMessage;
    }
}
