/*
 * States of a submission: unknown, running, then finished with success or with an error.
 */
package com.obvizo.v2.core.submit.manager

enum class SubmitStateType {
    UNKNOWN, IN_PROGRESS, FINISH_SUCCESS, FINISH_ERROR
}
