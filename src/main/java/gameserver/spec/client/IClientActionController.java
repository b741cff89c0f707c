/*
 * One-method contract that reacts to an action given as a string.
 */
package gameserver.spec.client;

public interface IClientActionController {
    void handleAction(String action);
}
