/*
 * Static converters from the page's JSON strings to the multi-SDK's types. transformSubmitData
 * hands the string to EnvelopedDataUtil.toHashMap, and transformPayData walks the JSON keys twice,
 * once per bean, setting fields through BeanUtils with the role nested in the order.
 */
package com.syvidex.sdk.wrapper.runtime;

import com.syvidex.msdk.api.BeanUtils;
import com.syvidex.msdk.api.DSOrderBean;
import com.syvidex.msdk.api.DSRoleBean;
import com.yq.sdk.common.utils.EnvelopedDataUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;

/**
 * Turns the page's JSON into what the multi-SDK takes.
 */
public class DataTransform {

    private DataTransform() {
    }

    /** Role data: every key of the JSON object with its value as text. */
    public static HashMap<String, String> transformSubmitData(String json) {
        return EnvelopedDataUtil.toHashMap(json);
    }

    /**
     * An order: each key that names a field of DSOrderBean or DSRoleBean sets that field (price a
     * float, ratio an int, the rest text); other keys are left out. Null when the JSON or a number
     * in it is malformed.
     */
    public static DSOrderBean transformPayData(String json) {
        try {
            JSONObject data = new JSONObject(json);
            DSOrderBean order = new DSOrderBean();
            DSRoleBean role = new DSRoleBean();
            // set first: the refusal of an unknown key prints the order, role lines included
            order.setRoleInfo(role);
            fill(order, data);
            fill(role, data);
            return order;
        } catch (JSONException | NumberFormatException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Tries every key on the given bean, so each of transformPayData's two passes sees all the
     * keys.
     */
    private static void fill(Object bean, JSONObject data) throws JSONException {
        for (Iterator<String> keys = data.keys(); keys.hasNext(); ) {
            String key = keys.next();
            String text = data.getString(key);
            // The value is read as text and converted by key name, e.g. {"price":"6","ratio":"10"}
            // gives a Float 6.0 and an Integer 10. A non-numeric price or ratio throws
            // NumberFormatException, which ends the whole transform with null.
            Object value = "price".equals(key) ? Float.valueOf(text)
                    : "ratio".equals(key) ? Integer.valueOf(text) : text;
            try {
                BeanUtils.setFieldValue(bean, key, value);
            } catch (IllegalArgumentException notItsField) {
                // a key of the other bean, or of neither
            }
        }
    }
}
