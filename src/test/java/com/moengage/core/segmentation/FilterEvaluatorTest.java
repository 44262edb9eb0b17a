/*
 * Checks FilterEvaluator condition by condition, one assertion per case, each returning the
 * boolean of evaluate(). A condition is written as JSON with single quotes, and is evaluated
 * against one fixed set of event attributes. Those attributes are plain values under EVENT_ATTRS
 * and epoch-millisecond times under the timestamp list of EVENT_ATTRS_CUST. The purchase time is
 * fixed, and the "now" entry is filled with the current time at each call, so that today can hold.
 */
package com.moengage.core.segmentation;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Locale;

/** Each data type and operator that FilterEvaluator evaluates, with negate, case and bad input. */
@RunWith(RobolectricTestRunner.class)
public class FilterEvaluatorTest {

    /**
     * EVENT_ATTRS and EVENT_ATTRS_CUST each hold JSON text as a string, so their quotes are
     * escaped twice. The two %d take, in order, the purchase time and the current time, and only
     * the timestamp list carries datetimes.
     */
    private static final String ATTRS = "{\"EVENT_ATTRS\":\"{\\\"city\\\":\\\"New Delhi\\\",\\\"tags\\\":[\\\"Red Car\\\",\\\"blue\\\"],"
            + "\\\"coins\\\":15,\\\"nums\\\":[1,2.5],\\\"text5\\\":\\\"5\\\",\\\"paid\\\":true,\\\"nothing\\\":null}\","
            + "\"EVENT_ATTRS_CUST\":\"{\\\"timestamp\\\":[{\\\"other\\\":1},{\\\"bought\\\":%d},{\\\"now\\\":%d}]}\"}";

    /**
     * Parsed in the JVM's default time zone, once per class load.
     */
    private static final long BOUGHT = at("2020-05-10T12:00:00");

    private static long at(String dateTime) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ENGLISH).parse(dateTime).getTime();
        } catch (Exception e) {
            // A parse failure here happens in a static initializer, so it stops the whole class
            // from loading instead of failing one test.
            throw new AssertionError(e);
        }
    }

    /** conditions: JSON of the condition, single quotes for double ones. */
    private static boolean eval(String conditions) throws JSONException {
        // the framework (DateUtils.isToday) reads Robolectric's clock: set it to the real time
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
        // This is the second time reading, a little later than the one given to SystemClock.
        String attrs = String.format(Locale.ENGLISH, ATTRS, BOUGHT, System.currentTimeMillis());
        return eval(conditions, attrs);
    }

    private static boolean eval(String conditions, String attrs) throws JSONException {
        // Swapping every apostrophe for a double quote means that no condition text in these tests
        // can contain an apostrophe.
        return new FilterEvaluator(new JSONObject(conditions.replace('\'', '"')), new JSONObject(attrs)).evaluate();
    }

    @Test
    public void stringOperatorsWithCaseAndNegate() throws JSONException {
        // String comparison ignores case unless case_sensitive is true, as the next line shows.
        assertTrue(eval("{'data_type':'string','operator':'is','name':'city','value':'new delhi'}"));
        assertFalse(eval("{'data_type':'string','operator':'is','name':'city','value':'new delhi','case_sensitive':true}"));
        assertFalse(eval("{'data_type':'string','operator':'is','name':'city','value':'New Delhi','negate':true}"));
        assertTrue(eval("{'data_type':'string','operator':'contains','name':'city','value':'DELH'}"));
        // For an array attribute, contains holds when any element holds it: "Red Car" contains
        // "car".
        assertTrue(eval("{'data_type':'string','operator':'contains','name':'tags','value':'car'}"));
        assertTrue(eval("{'data_type':'string','operator':'contains','name':'tags','value':'green','negate':true}"));
        assertTrue(eval("{'data_type':'string','operator':'in','name':'city','value':['Mumbai','NEW DELHI']}"));
        assertTrue(eval("{'data_type':'string','operator':'in','name':'tags','value':['x','BLUE']}"));
        // "BLUE" matches "blue" only when case is ignored.
        assertFalse(eval("{'data_type':'string','operator':'in','name':'tags','value':['BLUE'],'case_sensitive':true}"));
        assertTrue(eval("{'data_type':'string','operator':'startsWith','name':'city','value':'new'}"));
        assertTrue(eval("{'data_type':'string','operator':'endsWith','name':'city','value':'delhi'}"));
        assertTrue(eval("{'data_type':'string','operator':'endsWith','name':'city','value':'mumbai','negate':true}"));
        // a non-string side or an unknown operator is false, negate or not
        assertFalse(eval("{'data_type':'string','operator':'is','name':'coins','value':'15','negate':true}"));
        assertFalse(eval("{'data_type':'string','operator':'matches','name':'city','value':'x','negate':true}"));
        // A JSON null attribute is not the text "null".
        assertFalse(eval("{'data_type':'string','operator':'is','name':'nothing','value':'null'}"));
    }

    @Test
    public void doubleOperators() throws JSONException {
        assertTrue(eval("{'data_type':'double','operator':'is','name':'coins','value':15.0}"));
        // The value may be numeric text: "16" is compared as 16, then negated.
        assertTrue(eval("{'data_type':'double','operator':'is','name':'coins','value':'16','negate':true}"));
        assertTrue(eval("{'data_type':'double','operator':'greaterThan','name':'coins','value':14.9}"));
        // greaterThan is strict: 15 is not greater than 15.
        assertFalse(eval("{'data_type':'double','operator':'greaterThan','name':'coins','value':15}"));
        assertTrue(eval("{'data_type':'double','operator':'lessThan','name':'coins','value':20}"));
        // Between keeps its lower bound (15 in 15..20) but not its upper (15 in 10..15), and it
        // needs value1.
        assertTrue(eval("{'data_type':'double','operator':'between','name':'coins','value':15,'value1':20}"));
        assertFalse(eval("{'data_type':'double','operator':'between','name':'coins','value':10,'value1':15}"));
        assertFalse(eval("{'data_type':'double','operator':'between','name':'coins','value':10}"));
        // Numeric text on the attribute side counts too: "5" is found in [4,5].
        assertTrue(eval("{'data_type':'double','operator':'in','name':'text5','value':[4,5]}"));
        // An array attribute matches when any element is in the list.
        assertTrue(eval("{'data_type':'double','operator':'in','name':'nums','value':[2.5]}"));
        assertTrue(eval("{'data_type':'double','operator':'in','name':'nums','value':[3],'negate':true}"));
        assertFalse("'in' needs an array", eval("{'data_type':'double','operator':'in','name':'coins','value':15}"));
        assertFalse("text that is no number", eval("{'data_type':'double','operator':'is','name':'city','value':1}"));
    }

    @Test
    public void boolAndExists() throws JSONException {
        assertTrue(eval("{'data_type':'bool','operator':'is','name':'paid','value':true}"));
        assertTrue(eval("{'data_type':'bool','operator':'is','name':'paid','value':false,'negate':true}"));
        // The expected outcome is false even though paid differs from false, so inequality is
        // written here as is with negate.
        assertFalse(eval("{'data_type':'bool','operator':'isNot','name':'paid','value':false}"));
        assertFalse("both sides must be booleans", eval("{'data_type':'bool','operator':'is','name':'paid','value':'true'}"));
        assertTrue(eval("{'data_type':'string','operator':'exists','name':'city'}"));
        // exists also looks through the timestamp entries, where bought is found.
        assertTrue("found in a timestamp entry", eval("{'data_type':'datetime','operator':'exists','name':'bought'}"));
        // negate turns a missing attribute into true only for exists.
        assertTrue(eval("{'data_type':'string','operator':'exists','name':'missing','negate':true}"));
        // for any other operator a missing attribute is false, even negated
        assertFalse(eval("{'data_type':'string','operator':'is','name':'missing','value':'x','negate':true}"));
    }

    @Test
    public void datetimeOperators() throws JSONException {
        // The "on" operator compares calendar days: 12:00 on the 10th falls on the day of midnight
        // on the 10th, not the 11th.
        assertTrue(eval("{'data_type':'datetime','operator':'on','name':'bought','value':'2020-05-10T00:00:00'}"));
        assertFalse(eval("{'data_type':'datetime','operator':'on','name':'bought','value':'2020-05-11T00:00:00'}"));
        assertTrue(eval("{'data_type':'datetime','operator':'before','name':'bought','value':'2020-05-10T12:00:01'}"));
        assertTrue(eval("{'data_type':'datetime','operator':'after','name':'bought','value':'2020-05-10T11:59:59'}"));
        // As with doubles, the lower bound is kept: the purchase time itself counts.
        assertTrue(eval("{'data_type':'datetime','operator':'between','name':'bought',"
                + "'value':'2020-05-10T12:00:00','value1':'2020-05-11T00:00:00'}"));
        // The upper bound is not kept: a range ending exactly at the purchase time excludes it, so
        // the negated result is true.
        assertTrue(eval("{'data_type':'datetime','operator':'between','name':'bought','negate':true,"
                + "'value':'2020-05-01T00:00:00','value1':'2020-05-10T12:00:00'}"));
        // The "now" entry holds the current time, and SystemClock was set to it, so both sides
        // agree on the day.
        assertTrue(eval("{'data_type':'datetime','operator':'today','name':'now'}"));
        assertFalse(eval("{'data_type':'datetime','operator':'today','name':'bought'}"));
        // Every datetime operator except today needs a value.
        assertFalse("a value is needed but for today", eval("{'data_type':'datetime','operator':'after','name':'bought'}"));
        // coins is not a datetime held as a long in the attributes, so even a valid date gives
        // false.
        assertFalse("the attribute must be a long", eval("{'data_type':'datetime','operator':'after','name':'coins',"
                + "'value':'2020-05-10T00:00:00'}"));
    }

    @Test
    public void malformedFiltersAndAttributesAreFalse() throws JSONException {
        assertFalse("no data_type", eval("{'operator':'exists','name':'city'}"));
        // A filter without a name is false even for a negated exists.
        assertFalse("no name", eval("{'data_type':'string','operator':'exists','negate':true}"));
        assertFalse("unknown data_type", eval("{'data_type':'list','operator':'is','name':'city','value':'x'}"));
        assertFalse("bad date text", eval("{'data_type':'datetime','operator':'after','name':'bought','value':'yesterday'}"));
        // Attributes that cannot be parsed make any condition false rather than throwing.
        assertFalse("EVENT_ATTRS that is not JSON", eval("{'data_type':'string','operator':'exists','name':'city'}",
                "{\"EVENT_ATTRS\":\"not json\"}"));
        // Neither EVENT_ATTRS nor a timestamp list is present here, so the attribute cannot be
        // found and the result is false.
        assertFalse("EVENT_ATTRS_CUST without timestamp", eval("{'data_type':'string','operator':'exists','name':'city'}",
                "{\"EVENT_ATTRS_CUST\":\"{}\"}"));
    }
}
