/*
 * Statement kinds; BuildPreparedStatement checks INSERT and UPDATE against Column flags.
 */
package com.quanorio.common.utils;

public enum SqlType {
	INSERT, UPDATE, DELETE
}
