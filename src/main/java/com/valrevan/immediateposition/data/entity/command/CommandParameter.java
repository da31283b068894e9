/*
 * Describes one input of a command: its type, key and name, whether it is required and shown, its
 * current echo value, the allowed values, a text value range, unit choices and a count limit.
 * Child parameters are of the same class, which makes a tree. Each boolean has both a get and an
 * is accessor, which read the same field. The three nested types hold unit choices, allowed values
 * and a start and end range, all as text.
 */
package com.valrevan.immediateposition.data.entity.command;

import java.util.List;

public class CommandParameter {
    private int parameterType;
    /**
     * Children are CommandParameter objects themselves, so a parameter tree can go to any depth;
     * the list may be null.
     */
    private List<CommandParameter> childParameterList;
    private boolean onShow;
    private String parentEchoValue;
    private boolean required;
    private String parameterKey;
    private String echoValue;
    private boolean hasAddChild;
    private String parameterName;
    /**
     * When present, lists the allowed values as pairs of shown and sent text; this list and
     * unitConstraintList may both be null.
     */
    private List<CommandParameter.Value> limitValueList;
    private String postDesc;
    /**
     * Range ends are kept as text, not numbers, so comparing a value with them needs parsing
     * first; either may be null.
     */
    private String valueStartRange;
    private String valueEndRange;
    private List<CommandParameter.Unit> unitConstraintList;
    private int countEndRange;

    public int getParameterType() {
        return parameterType;
    }

    public void setParameterType(int parameterType) {
        this.parameterType = parameterType;
    }

    public List<CommandParameter> getChildParameterList() {
        return childParameterList;
    }

    public void setChildParameterList(List<CommandParameter> childParameterList) {
        this.childParameterList = childParameterList;
    }

    /**
     * Reads the same field as isOnShow; both return false until setOnShow(true).
     */
    public boolean getOnShow() {
        return onShow;
    }

    public boolean isOnShow() {
        return onShow;
    }

    public void setOnShow(boolean onShow) {
        this.onShow = onShow;
    }

    public String getParentEchoValue() {
        return parentEchoValue;
    }

    public void setParentEchoValue(String parentEchoValue) {
        this.parentEchoValue = parentEchoValue;
    }

    public boolean isRequired() {
        return required;
    }

    public void setRequired(boolean required) {
        this.required = required;
    }

    public String getParameterKey() {
        return parameterKey;
    }

    public void setParameterKey(String parameterKey) {
        this.parameterKey = parameterKey;
    }

    public String getEchoValue() {
        return echoValue;
    }

    public void setEchoValue(String echoValue) {
        this.echoValue = echoValue;
    }

    /**
     * Same field as isHasAddChild.
     */
    public boolean getHasAddChild() {
        return hasAddChild;
    }

    public boolean isHasAddChild() {
        return hasAddChild;
    }

    public void setHasAddChild(boolean hasAddChild) {
        this.hasAddChild = hasAddChild;
    }

    public String getParameterName() {
        return parameterName;
    }

    public void setParameterName(String parameterName) {
        this.parameterName = parameterName;
    }

    public List<CommandParameter.Value> getLimitValueList() {
        return limitValueList;
    }

    public void setLimitValueList(List<CommandParameter.Value> limitValueList) {
        this.limitValueList = limitValueList;
    }

    public String getPostDesc() {
        return postDesc;
    }

    public void setPostDesc(String postDesc) {
        this.postDesc = postDesc;
    }

    public String getValueStartRange() {
        return valueStartRange;
    }

    public void setValueStartRange(String valueStartRange) {
        this.valueStartRange = valueStartRange;
    }

    public String getValueEndRange() {
        return valueEndRange;
    }

    public void setValueEndRange(String valueEndRange) {
        this.valueEndRange = valueEndRange;
    }

    public List<CommandParameter.Unit> getUnitConstraintList() {
        return unitConstraintList;
    }

    public void setUnitConstraintList(List<CommandParameter.Unit> unitConstraintList) {
        this.unitConstraintList = unitConstraintList;
    }

    public int getCountEndRange() {
        return countEndRange;
    }

    public void setCountEndRange(int countEndRange) {
        this.countEndRange = countEndRange;
    }

    /** A unit the value may be entered in, its factor to the sent value and its allowed range. */
    public static class Unit {
        private String displayName;
        /**
         * The factor is text, so it needs parsing before use and may be null.
         */
        private String multiple;
        /**
         * Each unit carries its own range, so the allowed range depends on the chosen unit.
         */
        private CommandParameter.ValueRange valueRange;

        public String getDisplayName() {
            return displayName;
        }

        public void setDisplayName(String displayName) {
            this.displayName = displayName;
        }

        public String getMultiple() {
            return multiple;
        }

        public void setMultiple(String multiple) {
            this.multiple = multiple;
        }

        public CommandParameter.ValueRange getValueRange() {
            return valueRange;
        }

        public void setValueRange(CommandParameter.ValueRange valueRange) {
            this.valueRange = valueRange;
        }
    }

    /** One allowed value: the text shown and the value sent. */
    public static class Value {
        private String displayName;
        private String value;

        public String getDisplayName() {
            return displayName;
        }

        public void setDisplayName(String displayName) {
            this.displayName = displayName;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }

    /**
     * Start and end of a range as text; either may be null, and nothing here checks that start
     * does not exceed end.
     */
    public static class ValueRange {
        private String start;
        private String end;

        public String getStart() {
            return start;
        }

        public void setStart(String start) {
            this.start = start;
        }

        public String getEnd() {
            return end;
        }

        public void setEnd(String end) {
            this.end = end;
        }
    }
}
