package appcompat;

/**
 * Implemented by hosts that set and remove a g.a_2 and create one from a g.a_2.a_3 callback.
 */
public interface ActionBarOwner {

    void setActionBar(g.a_2 action);
    g.a_2 createActionView(g.a_2.a_3 callback);
    void removeActionBar(g.a_2 action);
}
