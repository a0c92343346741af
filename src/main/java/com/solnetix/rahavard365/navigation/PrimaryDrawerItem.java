/*
 * Supplies AbstractBadgeableDrawerItem's self-type parameter and adds no behaviour of its own.
 */
package com.solnetix.rahavard365.navigation;

import com.mikepenz.materialdrawer.model.AbstractBadgeableDrawerItem;

public class PrimaryDrawerItem extends AbstractBadgeableDrawerItem<PrimaryDrawerItem> {
}
