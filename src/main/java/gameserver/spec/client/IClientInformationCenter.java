/*
 * Read access to clients: lookup by ID, the whole collection, and a JSON string form.
 */
package gameserver.spec.client;

import java.util.Collection;

public interface IClientInformationCenter
{
    IClient getClientByID(final int requestedClientID);

    Collection<IClient> getClients();

    String getClientsJsonString();
}
