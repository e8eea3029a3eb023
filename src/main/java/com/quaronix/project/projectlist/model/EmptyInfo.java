package com.quaronix.project.projectlist.model;

import com.quaronix.commonlib.base.EthBaseModel;

import java.io.Serializable;

/**
 * One element of the "noHomeProject" row of the home feed. Adds no fields; its type alone tells
 * the list to show its empty view.
 */
public class EmptyInfo extends EthBaseModel implements Serializable {
}
