package com.zennora.reader.bean;

/**
 * One attribute of a film series node, e.g. {"attribute":{"attributeValue":"..."}}.
 */
public class NodeBeanCinemaActor {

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
