/*
 * Declares an empty abstract base type annotated as a Spring component.
 */
package com.quanorio.common.velocity.data;

import org.springframework.stereotype.Component;

@Component
public abstract class DataServiceTool {

}
