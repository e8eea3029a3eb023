package com.quaronix.commonlib.base;

/**
 * A list item parsed from a typed "flow" entry: the ListItemModel with its modelType and modelData.
 */
public class EthBaseModel extends ListItemModel {
}
