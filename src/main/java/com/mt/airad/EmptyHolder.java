/*
 * Declares an empty class with no fields or methods.
 */
package com.mt.airad;

final class EmptyHolder
{
}
