/*
 * Abstract base that gives each subclass a commons-logging Log named after its runtime class.
 */
package com.quanorio.common.service;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**<p>Title: 服务基础类 </p>
 */
public abstract class AbstractBaseService {
	protected Log log = LogFactory.getLog(getClass());
}
