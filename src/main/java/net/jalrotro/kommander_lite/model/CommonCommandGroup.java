/*
 * Plain holder for a named group of custom commands together with the connection settings they
 * use: connection type, address and port, plus a serial port name and baud rate. Fields are
 * public, so callers may set them directly or through the setters.
 */
package net.jalrotro.kommander_lite.model;

import java.util.ArrayList;
import java.util.List;

public final class CommonCommandGroup {
    //连接类型
    public int connectionType;
    //连接的地址
    public String address;
    //端口号
    public int port;
    //串口的波特率
    public int baudRate;
    //组名
    public String groupName;
    //当前设备用的是哪个串口
    public String com;

    //自定义命令组内容
    public List<CommonCommand> commands;

    public String getAddress() {
        return address;
    }

    public int getBaudRate() {
        return baudRate;
    }

    public String getCom() {
        return com;
    }

    public List<CommonCommand> getCommands() {
        //防止空指针错误
        if(commands == null){
            // The fresh empty list is not stored in the field, so items added to it are lost; call
            // setCommands to attach a list.
            return new ArrayList<>();
        }

        return commands;
    }

    public int getConnectionType() {
        return connectionType;
    }

    public String getGroupName() {
        return groupName;
    }

    public int getPort() {
        return port;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setBaudRate(int baudRate) {
        this.baudRate = baudRate;
    }

    public void setCom(String com) {
        this.com = com;
    }

    public void setCommands(List<CommonCommand> commands) {
        // Stores the given reference as is; a null here makes getCommands fall back to a new empty
        // list on each call.
        this.commands = commands;
    }

    public void setConnectionType(int connectionType) {
        this.connectionType = connectionType;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public void setPort(int port) {
        this.port = port;
    }
}
