/*
 * Carries text and background colour strings, which ReadFragment parses with Color.parseColor and
 * stores.
 */
package com.zennora.reader.event;

    public class EventStyle {

        public String textColor,bgColor;
        public EventStyle(String textColor,String bgColor) {
            this.textColor=textColor;
            this.bgColor=bgColor;
        }
    }
