/*
 * An empty event type with no fields and only a no-argument constructor.
 */
package com.seltanix.update;

public class ExitEvent {

    public ExitEvent(){

    }

}
