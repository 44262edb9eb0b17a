/*
 * Decides whether one segmentation condition holds for an event's attributes. The constructor
 * reads the condition's name, operator, data_type, optional value and the negate and
 * case_sensitive flags into fields once; evaluate() then confirms the attribute exists and
 * dispatches on the data type to a string, double, boolean or datetime checker. Attribute lookup
 * searches the JSON string stored under EVENT_ATTRS first, then each object in the "timestamp"
 * array of the JSON string under EVENT_ATTRS_CUST, taking the first match. Missing fields, unknown
 * operators or types, type mismatches and exceptions generally yield false; the "exists" operator
 * with negate is the case that returns true for an absent attribute.
 */
package com.moengage.core.segmentation;

import android.text.format.DateUtils;
import android.text.format.Time;

import androidx.annotation.Nullable;

import com.moengage.core.Logger;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each instance is bound to a single condition and a single event, so a new evaluator is built for
 * every pair checked.
 */
public class FilterEvaluator {

    /**
     * The raw condition is kept because the "between" operators read a second bound, "value1",
     * from it at evaluation time.
     */
    private JSONObject mConditions;
    /**
     * Expected to hold EVENT_ATTRS and/or EVENT_ATTRS_CUST, each as a JSON string that is reparsed
     * on every lookup.
     */
    private JSONObject mEventAttributes;


    private String mAttributeName;

    /**
     * The condition's comparison value as parsed from JSON: a String, JSONArray, Boolean or number
     * depending on data type and operator, or null when the condition has no "value".
     */
    private Object mValue;

    private String mDataType;
    private String mOperator;

    private static final String TAG = "FilterEvaluator";

    /**
     * When set, flips the result of most operators; the datetime "on", "before", "after" and
     * "today" and the double "greaterThan" and "lessThan" operators return their result without
     * consulting it.
     */
    private boolean mNegate;
    private boolean mCaseSensitive;

    /**
     * @param jsonConditions Conditions JSONObject
     * @param eventAttribute JSONObject containing Event and Attribute JSONObjects
     */
    public FilterEvaluator(JSONObject jsonConditions, JSONObject eventAttribute) {
        mEventAttributes = eventAttribute;
        mConditions = jsonConditions;
        try {
            // The optional flags are read first with defaults, so they are set even if a required
            // field below is missing.
            mNegate = mConditions.optBoolean("negate", false);
            mCaseSensitive = mConditions.optBoolean("case_sensitive", false);
            // getString throws when the key is absent, skipping the remaining reads; e.g. a
            // missing data_type leaves operator and name null too, and evaluate() then returns
            // false.
            mDataType = mConditions.getString("data_type");
            mOperator = mConditions.getString("operator");
            mAttributeName = mConditions.getString("name");
            if (mConditions.has("value")) {
                mValue = mConditions.get("value");
            }
        } catch (Exception e) {
            Logger.f(TAG + "FilterEvaluator() : ", e);
        }
    }

    /**
     * Returns false whenever a required condition field is null, the attribute is absent (except
     * for "exists"), the data type is unknown, or a checker throws.
     */
    public boolean evaluate() {
        boolean isSatisfied = false;
        try {
            if (mAttributeName == null || mOperator == null || mDataType == null) {
                return false;
            }
            // "exists" is handled before the presence check so that its negated form can return
            // true when the attribute is missing.
            if (mOperator.equals("exists")) {
                isSatisfied = checkIfAttributesHasAttribute();
                if (mNegate) {
                    isSatisfied = !isSatisfied;
                }
                return isSatisfied;
            }

            if (!checkIfAttributesHasAttribute()) {
                return false;
            }

            // Data type names must match exactly; for example "number" or "Double" hits the
            // default and evaluates to false.
            switch (mDataType) {
                case "string":
                    return isConditionSatisfiedString();

                case "double":
                    return isConditionSatisfiedDouble();

                case "bool":
                    return isConditionSatisfiedBoolean();

                case "datetime":
                    return isConditionSatisfiedDateTime();

                default:
                    break;
            }

        } catch (Exception e) {
            Logger.f(TAG + "evaluate() : ", e);
        }
        return false;
    }


    /**
     * Checks if the attribute Value satisfies the Condition for a String type param
     * <p>
     * If Operator is 'contains' or 'in' the attribute value should be array or String
     *
     * @return boolean : if the attribute Value satisfies the Condition
     */
    private boolean isConditionSatisfiedString() {
        // Supports "contains", "in", "is", "startsWith" and "endsWith"; each lowers both sides
        // when case_sensitive is false and inverts the outcome when negate is set.
        try {

            Object value = getAttributeValue();
            if (value == null || mValue == null) {
                return false;
            }
            if (mOperator.equals("contains")) {
                // The cast requires a string condition value; a number or array throws
                // ClassCastException, which the catch below turns into false.
                String valueContains = (String) mValue;
                if (!mCaseSensitive) {
                    valueContains = valueContains.toLowerCase();
                }
                // For an array attribute the test passes when any element contains the substring,
                // e.g. ["Red Shirt", "Blue"] with "shirt" and case_sensitive false matches on the
                // first element.
                if (value instanceof JSONArray) {
                    JSONArray array = (JSONArray) value;
                    boolean containsStatus = false;
                    for (int i = 0; i < array.length(); i++) {
                        String arrItem = array.getString(i);
                        if (!mCaseSensitive) {
                            arrItem = arrItem.toLowerCase();
                        }
                        if (arrItem.contains(valueContains)) {
                            containsStatus = true;
                            break;
                        }
                    }
                    if (mNegate) {
                        containsStatus = !containsStatus;
                    }
                    return containsStatus;
                } else if (value instanceof String) {
                    String valueString = (String) value;
                    if (!mCaseSensitive) {
                        valueString = valueString.toLowerCase();
                        valueContains = valueContains.toLowerCase();
                    }
                    boolean status = valueString.contains(valueContains);
                    if (mNegate) {
                        status = !status;
                    }
                    return status;
                }

            } else if (mOperator.equals("in")) {
                // "in" requires the condition value to be a JSONArray; any other type throws here
                // and the method returns false.
                JSONArray values = (JSONArray) mValue;
                if (values == null) {
                    return false;
                }
                if (value instanceof JSONArray) {
                    JSONArray array = (JSONArray) value;
                    boolean status = false;

                    // Passes when the two arrays share at least one element under exact,
                    // optionally case-folded equality; the outer break stops after the first
                    // shared element is found.
                    for (int i = 0; i < values.length(); i++) {
                        for (int j = 0; j < array.length(); j++) {
                            String arrItem = array.getString(j);
                            String idealVal = values.getString(i);
                            if (!mCaseSensitive) {
                                arrItem = arrItem.toLowerCase();
                                idealVal = idealVal.toLowerCase();
                            }
                            if (arrItem.equals(idealVal)) {
                                status = true;
                                break;
                            }
                        }
                        // If status is true then no need to further evaluate anything
                        if (status) break;
                    }
                    if (mNegate) {
                        status = !status;
                    }
                    return status;
                } else if (value instanceof String) {
                    String valueString = (String) value;
                    if (!mCaseSensitive) {
                        valueString = valueString.toLowerCase();
                    }
                    boolean status = false;
                    for (int i = 0; i < values.length(); i++) {
                        String idealVal = values.getString(i);
                        if (!mCaseSensitive) {
                            idealVal = idealVal.toLowerCase();
                        }
                        if (idealVal.equals(valueString)) {
                            status = true;
                            break;
                        }
                    }
                    if (mNegate) {
                        status = !status;
                    }
                    return status;
                }
            } else {
                // The remaining operators need both sides to be strings; a non-string on either
                // side, or an operator not listed below, falls through to false.
                if (value instanceof String && mValue instanceof String) {
                    String valueString = (String) mValue;
                    String realString = (String) value;
                    if (!mCaseSensitive) {
                        realString = realString.toLowerCase();
                        valueString = valueString.toLowerCase();
                    }

                    if (realString == null || valueString == null) {
                        return false;
                    }

                    switch (mOperator) {
                        case "is":
                            boolean isEqual = realString.equals(valueString);
                            if (mNegate) {
                                isEqual = !isEqual;
                            }
                            return isEqual;

                        case "startsWith":
                            boolean startStatus = realString.startsWith(valueString);
                            if (mNegate) {
                                startStatus = !startStatus;
                            }
                            return startStatus;

                        case "endsWith":
                            boolean endStatus = realString.endsWith(valueString);
                            if (mNegate) {
                                endStatus = !endStatus;
                            }
                            return endStatus;
                    }
                }
            }
        } catch (Exception e) {
            Logger.f(TAG + "isConditionSatisfiedString() : ", e);
        }
        return false;
    }


    /**
     * Checks if the Attribute has the attribute
     *
     * @return : boolean : if the Attribute has the attribute
     */
    private boolean checkIfAttributesHasAttribute() throws JSONException {
        // Looks in the standard attributes first and returns true as soon as the name is a key
        // there.
        if (mEventAttributes.has("EVENT_ATTRS")) {
            String reqString = mEventAttributes.getString("EVENT_ATTRS");
            JSONObject obj = new JSONObject(reqString);
            if (obj.has(mAttributeName)) {
                return true;
            }
        }
        // Unlike the standard branch, parsing problems here are caught and logged, so a malformed
        // custom block reports the attribute as absent.
        if (mEventAttributes.has("EVENT_ATTRS_CUST")) {
            try {
                String custEventJson = mEventAttributes.getString("EVENT_ATTRS_CUST");
                JSONObject custEventObj = new JSONObject(custEventJson);
                if (!custEventObj.has("timestamp")) {
                    return false;
                }
                JSONArray timestampEventsArr = custEventObj.getJSONArray("timestamp");
                if (timestampEventsArr == null) {
                    return false;
                }
                //Iterating through the JSONArray to find if the Event is present
                for (int i = 0; i < timestampEventsArr.length(); i++) {
                    JSONObject multiEventObj = timestampEventsArr.getJSONObject(i);
                    if (multiEventObj.has(mAttributeName)) {
                        return true;
                    }
                }
            } catch (Exception e) {
                Logger.f(TAG + "checkIfAttributesHasAttribute() : ", e);
            }
        }
        return false;
    }


    /**
     * Checks if the attribute Value matches the Conditions
     *
     * @return boolean : if the attribute Value matches the Conditions
     */
    private boolean isConditionSatisfiedDateTime() throws ParseException, JSONException {
        // Only Long values pass the (long) cast below; an Integer or String attribute throws
        // ClassCastException, which evaluate() reports as false.
        Object temp = getAttributeValue();
        if (temp == null) {
            return false;
        }
        // "today" is the only datetime operator that works without a condition value; it compares
        // against the current date.
        if (mValue == null && !mOperator.equals("today")) {
            return false;
        }
        // The pattern carries no zone, so the condition is parsed in the device's default time
        // zone and becomes epoch milliseconds.
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ENGLISH);
        long condition = 0L;
        if (mValue != null) {
            Date date = df.parse((String) mValue);
            condition = date.getTime();
        }
        long attribute = (long) temp;
        switch (mOperator) {
            // Compares only the calendar day, month and year of both instants, each resolved in
            // the device's time zone by android.text.format.Time.
            case "on": {
                Time conditionTime = new Time();
                conditionTime.set(condition);
                int conditionDay = conditionTime.monthDay;
                int conditionMon = conditionTime.month;
                int conditionYear = conditionTime.year;

                Time attributeTime = new Time();
                attributeTime.set(attribute);
                int attributeDay = attributeTime.monthDay;
                int attributeMon = attributeTime.month;
                int attributeYear = attributeTime.year;

                return conditionYear == attributeYear && conditionMon == attributeMon && conditionDay == attributeDay;
            }

            // Both comparisons are strict, so an attribute equal to the condition instant
            // satisfies neither "before" nor "after".
            case "before":
                return condition > attribute;

            case "after":
                return attribute > condition;

            // The range is half-open: the instant from "value" is included and the instant from
            // "value1" is excluded.
            case "between": {
                if (!mConditions.has("value1")) {
                    return false;
                }
                long val2 = df.parse(mConditions.getString("value1")).getTime();
                boolean status = (attribute >= condition && attribute < val2);
                if (mNegate) {
                    status = !status;
                }
                return status;
            }

            case "today":
                return DateUtils.isToday(attribute);

        }
        return false;
    }


    /**
     * Checks if the attribute Value matches the Condition
     * <p>
     * Only the 'is' Operator is supported
     *
     * @return boolean : if the attribute Value satisfies the Condition
     */
    private boolean isConditionSatisfiedBoolean() throws JSONException {
        // Only "is" is supported; both values must be Booleans, otherwise the casts throw and
        // evaluate() yields false.
        Object temp = getAttributeValue();
        if (temp == null || mValue == null) {
            return false;
        }
        boolean attributeBool = (boolean) temp;
        boolean conditionBool = (boolean) mValue;
        switch (mOperator) {
            case "is":
                boolean status = attributeBool == conditionBool;
                if (mNegate) {
                    status = !status;
                }
                return status;

            default:
                return false;
        }
    }

    /**
     * Checks if the attribute Value matches the Condition
     * <p>
     * If Operator is 'in' the condition value should be an array
     *
     * @return boolean : if the attribute Value satisfies the Condition
     */
    private boolean isConditionSatisfiedDouble() throws JSONException {
        // Numbers are compared as doubles, so an attribute of 5 and a condition of 5.0 are equal.
        Object temp = getAttributeValue();
        if (temp == null) {
            return false;
        }

        // "in" needs an array condition; any other value type returns false before any comparison.
        if (mOperator.equals("in")) {
            if (!(mValue instanceof JSONArray)) {
                return false;
            }
            JSONArray condition = (JSONArray) mValue;
            // Passes when the two arrays share at least one number; the outer loop ends once a
            // match is found.
            if (temp instanceof JSONArray) {
                JSONArray attribute = (JSONArray) temp;
                boolean status = false;
                for (int i = 0; i < condition.length(); i++) {
                    boolean isEqual = false;
                    for (int j = 0; j < attribute.length(); j++) {
                        double attrDouble = attribute.getDouble(j);
                        double condDouble = condition.getDouble(i);
                        if (attrDouble == condDouble) {
                            isEqual = true;
                            status = true;
                            break;
                        }
                    }
                    // If status is true then no need to further evaluate anything
                    if (isEqual) break;
                }
                if (mNegate) {
                    status = !status;
                }
                return status;

            } else {
                //temp is a single value
                double attribute = Double.parseDouble(temp.toString());
                boolean status = false;
                for (int i = 0; i < condition.length(); i++) {
                    double condDouble = condition.getDouble(i);
                    if (attribute == condDouble) {
                        status = true;
                        break;
                    }
                }
                if (mNegate) {
                    status = !status;
                }
                return status;
            }
        }
        //If Operator is not 'in' then value is an object

        Double attribute = Double.parseDouble(temp.toString());
        Double condition = Double.parseDouble(mValue.toString());
        switch (mOperator) {
            case "is":
                // Compared as primitives because == on two Double objects would compare
                // references, not values.
                boolean status = attribute.doubleValue() == condition.doubleValue();
                if (mNegate) {
                    status = !status;
                }
                return status;

            case "greaterThan":
                return attribute > condition;

            case "lessThan":
                return attribute < condition;

            // Half-open range from "value" to "value1": with 10 and 20, an attribute of 10 passes
            // and 20 does not.
            case "between":
                if (!mConditions.has("value1")) {
                    return false;
                }
                double julCondition = mConditions.getDouble("value1");
                boolean julStatus = condition <= attribute && attribute < julCondition;
                if (mNegate) {
                    julStatus = !julStatus;
                }
                return julStatus;
        }
        return false;
    }


    /**
     * Returns the Value of the corresponding Attribute
     *
     * @return Attribute Value
     */
    @Nullable
    private Object getAttributeValue() throws JSONException {
        // Uses the same search order as checkIfAttributesHasAttribute, so a name found in the
        // standard attributes shadows any custom value with the same name.
        if (mEventAttributes.has("EVENT_ATTRS")) {
            String reqString = mEventAttributes.getString("EVENT_ATTRS");
            JSONObject obj = new JSONObject(reqString);
            if (obj.has(mAttributeName)) {
                return obj.get(mAttributeName);
            }
        }
        if (mEventAttributes.has("EVENT_ATTRS_CUST")) {
            String custEventJson = mEventAttributes.getString("EVENT_ATTRS_CUST");
            JSONObject custEventObj = new JSONObject(custEventJson);
            // Throws if the custom block lacks "timestamp"; evaluate() avoids this by confirming
            // presence first, since the presence check returns false in that case.
            JSONArray timestampEventsArr = custEventObj.getJSONArray("timestamp");
            //Iterating through the JSONArray to find if the Event is present
            for (int i = 0; i < timestampEventsArr.length(); i++) {
                JSONObject multiEventObj = timestampEventsArr.getJSONObject(i);
                if (multiEventObj.has(mAttributeName)) {
                    return multiEventObj.get(mAttributeName);
                }
            }
        }
        // Null tells each checker the attribute is absent, and they all return false for it.
        return null;
    }
}
