/*
 * Holds one object, fixed at construction, in the public target field.
 */
package app.tasks;

public class TaskHolder {
	public final Object target;

	public TaskHolder(Object target) {
		this.target = target;
	}
}
