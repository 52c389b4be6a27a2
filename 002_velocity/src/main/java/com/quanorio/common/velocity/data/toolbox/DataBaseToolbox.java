/*
 * Gives subclasses a log4j logger named after their runtime class.
 */
package com.quanorio.common.velocity.data.toolbox;

import org.apache.log4j.Logger;

public abstract class DataBaseToolbox {
    /**
     * 日志
     */
	protected Logger log = Logger.getLogger(this.getClass());
	
}
