/*
 * Provides the client attribute parser as one shared instance. The instance is created on the
 * first call to getInstance, and every later call returns that same instance.
 */
package gameserver.spec.messages.attributes;

import gameserver.spec.client.IClient;

public class ClientAttributeParser implements IAttributeParser<IClient> {

    private static ClientAttributeParser instance;

    private ClientAttributeParser() {

    }

    public static ClientAttributeParser getInstance() {
        if (instance == null) {
            instance = new ClientAttributeParser();
        }
        return instance;
    }

    @Override
    public IClient parseAttribute(String text) {
        return null;
    }

}
