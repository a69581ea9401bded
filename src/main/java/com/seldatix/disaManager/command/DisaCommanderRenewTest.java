/*
 * Sends an UPDIC command with no category or input and option -1 to a local server, and prints the
 * reply.
 */
package com.seldatix.disaManager.command;

public class DisaCommanderRenewTest {
    static String DISA_IP = "localhost";
    static int DISA_PORT = 5555;
    static int option = -1;

    public static void main(String[] args) {
        // Sets a pool wait timeout of 10 * 60 * 1000 = 600000, with one to five connections.
        DisaCommander.setProps(DISA_IP, DISA_PORT, 10 * 60 * 1000, 1, 5);
        String ret = DisaCommander.runDisaCommand(DISA_IP, DISA_PORT, "UPDIC", null, null, DisaCommanderRenewTest.option);
        System.out.println(ret);

    }
}
