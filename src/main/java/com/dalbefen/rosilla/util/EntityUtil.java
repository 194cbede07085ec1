/*
 * Runs value through DataUtil's required-field check for message, which may throw AppException,
 * then returns it unchanged so the call can wrap an assignment.
 */
package com.dalbefen.rosilla.util;

import com.dalbefen.standard.exception.AppException;
import com.dalbefen.standard.template.IGenericMessage;
import com.dalbefen.standard.util.DataUtil;

public class EntityUtil {

    public static <T> T init(IGenericMessage message, T value) throws AppException {
        DataUtil.init().field(message, value).required();
        return value;
    }


}
