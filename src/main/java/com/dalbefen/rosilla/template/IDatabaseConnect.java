/*
 * Opens a Connection; RequestUtil.connectDefault calls it for names registered in
 * CONNECTIONS_LIST.
 */
package com.dalbefen.rosilla.template;

import com.dalbefen.standard.exception.AppException;

import java.sql.Connection;

public interface IDatabaseConnect {

    Connection connect() throws AppException;
}
