package gameserver.spec.client;

/**
 * Interface for client information
 */
public interface IClientInformation {
}
