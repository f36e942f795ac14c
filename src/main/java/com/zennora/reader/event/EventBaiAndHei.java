/*
 * Carries one flag; ReadFragment applies a white background when it is true and a black one when
 * it is false.
 */
package com.zennora.reader.event;

    public class EventBaiAndHei {

        public boolean boo;
        public EventBaiAndHei(boolean boo) {
            this.boo=boo;
        }
    }
