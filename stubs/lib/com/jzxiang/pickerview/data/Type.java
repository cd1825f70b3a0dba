// Stand-in for the jzxiang pickerview Type: which fields the picker shows.
package com.jzxiang.pickerview.data;

public enum Type {
    ALL, YEAR_MONTH_DAY, YEAR_MONTH, YEAR
}
