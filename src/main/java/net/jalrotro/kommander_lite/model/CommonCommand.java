/*
 * Plain holder for one user-defined command: its name, the text to send and an int that chooses
 * how it is sent, exposed both as public fields and through matching getters and setters.
 */
package net.jalrotro.kommander_lite.model;

public final class CommonCommand {
    //自定义命令的名字
    public String name;
    //命令的内容
    public String commandText;
    //命令的发送方式
    public int commandSendType;

    public String getName() {
        return name;
    }

    public int getCommandSendType() {
        return commandSendType;
    }

    public String getCommandText() {
        return commandText;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setCommandSendType(int commandSendType) {
        this.commandSendType = commandSendType;
    }

    public void setCommandText(String commandText) {
        this.commandText = commandText;
    }
}
