package com.zennora.reader.bean;

/**
 * One attribute of a film entry, e.g. {"attribute":{"attributeValue":"..."}}.
 */
public class InfoBeanCinemaActor {

    private Attribute attribute;

    public Attribute getAttribute() {
        return attribute;
    }

    public static class Attribute {

        private String attributeValue;

        public String getAttributeValue() {
            return attributeValue;
        }
    }
}
