/*
 * Holds an Arena being built, and saveArena clears the editing flag and hands the Arena to the
 * shared settings through addArena.
 */
package com.belvono.megahub.instances;

public class ArenaEditor {

    public boolean editing = true;
    public Arena editedArena;

    public ArenaEditor() {
        editedArena = new Arena();
    }

    public void saveArena() {
        editing = false;
        Manager.getInstance().settings.addArena(editedArena);
    }
}
