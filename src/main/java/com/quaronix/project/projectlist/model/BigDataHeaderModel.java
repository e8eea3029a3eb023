/*
 * Adds no fields or behaviour to ListItemModel; its own serializable type is all it contributes.
 */
package com.quaronix.project.projectlist.model;

import com.quaronix.commonlib.base.ListItemModel;

import java.io.Serializable;

public class BigDataHeaderModel extends ListItemModel implements Serializable {
}
