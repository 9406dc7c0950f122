/*
 * Declares an empty class with no members or behaviour.
 */
package com.obvizo.gbuikit.material.edittext

class GBUIMatEditTextStyleExternalSyntheticApiModelOutline0
