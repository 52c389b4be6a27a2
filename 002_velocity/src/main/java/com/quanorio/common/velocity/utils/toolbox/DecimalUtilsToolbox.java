package com.quanorio.common.velocity.utils.toolbox;

import com.quanorio.common.velocity.utils.DecimalTool;

/**
 * Exposes the DecimalTool methods to templates under the toolbox name.
 */
public class DecimalUtilsToolbox extends DecimalTool {
}
