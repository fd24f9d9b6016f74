/*
 * Three distinct int constants grouped in one class as shared message codes.
 */
package com.brameno.activity_service_communication;

public class Protocol {
    public final static int ON_RESUME = 0x10000000;

    public final static int ON_PAUSE = 0x10000001;

    public final static int ON_SERVICE_CONNECTED = 0x10000002;
}
