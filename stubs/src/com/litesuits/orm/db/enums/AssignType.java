// Stand-in for LiteOrm's AssignType: whether the app sets a primary key itself or the database numbers it.
package com.litesuits.orm.db.enums;

public enum AssignType {
    BY_MYSELF, AUTO_INCREMENT
}
