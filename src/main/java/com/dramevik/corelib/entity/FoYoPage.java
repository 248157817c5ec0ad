/*
 * A serializable type with no fields, so it carries no data of its own.
 */
package com.dramevik.corelib.entity;

import java.io.Serializable;

public class FoYoPage implements Serializable {
}
