package com.rallario.a1.cpms;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;

import com.icegreen.greenmail.store.FolderException;
import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;

/** Tests that read what the program mails: GreenMail on the tests' SMTP port, emptied before each test. */
public abstract class MailTestSupport {

    protected static GreenMail greenMail;

    @BeforeAll
    static void startMail() {
        greenMail = new GreenMail(new ServerSetup(3025, "127.0.0.1", "smtp"));
        greenMail.start();
    }

    @AfterAll
    static void stopMail() {
        greenMail.stop();
    }

    @BeforeEach
    void purgeMail() throws FolderException {
        greenMail.purgeEmailFromAllMailboxes();
    }
}
