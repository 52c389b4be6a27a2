package com.quanorio.common.velocity.utils.toolbox;

import com.quanorio.common.velocity.utils.DecimalUtils;

/**
 * Exposes the DecimalUtils methods to templates under the toolbox name.
 */
public class DecimalUtilsToolbox extends DecimalUtils {
}
