/*
 * Declares an empty final class that has no fields, methods or behaviour.
 */
package com.sysalor.elivetv;

public final class AppPlaceholder
{
}
