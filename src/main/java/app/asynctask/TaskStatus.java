/*
 * The lifecycle states of a task; execute accepts only PENDING and rejects the other two.
 */
package app.asynctask;

public enum TaskStatus {
    PENDING,
    RUNNING,
    FINISHED
}
