/*
 * Holds one mesh device's identity, capability flags and descriptive text, filled from raw byte
 * arrays by three static parsers, each reading its own layout. createDeviceInfo reads fixed
 * offsets from 22 upward and does not catch errors. createBasicInfo and createDetailedInfo start
 * at index 1, catch any exception and return null instead. Each parser sets only the fields of its
 * layout and leaves the rest at Java defaults.
 */
package com.pelrovan.blemeshlib.model;

import com.telink.ble.mesh.util.Arrays;
import com.pelrovan.blemeshlib.utils.ByteUtils;

import java.io.Serializable;
import java.nio.charset.StandardCharsets;

public class DeviceInfo implements Serializable{
    private String deviceName;
    private String macAddress;
    private int unicastAddr;
    private int existSelfZone; //是否有自定义分区 1 有 0 没有
    private int customConfig;  //是否有定制功能  0 没有 1 有
    private int modelConfig;   //设备其他能力 (低6位)

    private String operational; //设备总操作量
    private int pswStatus;     //密码状态

    private String leftIcon;   //预留icon
    private int icon;          //当前状态图片
    private String factory;    //生产厂家
    private String model;      //设备型号
    private String version;    //固件版本号
    private String productKey;
    private int rssi;         //信号
    private int originalLogo;  //设备logo
    private int modelLenght;   //型号长度
    private int isShowFactory; //厂家是否显示 true 1 false 0
    private int projectSign;
    private int projectID1;
    private int deviceType;
    private int seqNumber;
    private int meshAddress;

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public int getProjectID1() {
        return projectID1;
    }

    public void setProjectID1(int projectID1) {
        this.projectID1 = projectID1;
    }

    public int getRssi() {
        return rssi;
    }

    public void setRssi(int rssi) {
        this.rssi = rssi;
    }

    public int getOriginalLogo() {
        return originalLogo;
    }

    public void setOriginalLogo(int originalLogo) {
        this.originalLogo = originalLogo;
    }

    public int getModelLenght() {
        return modelLenght;
    }

    public void setModelLenght(int modelLenght) {
        this.modelLenght = modelLenght;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public int getIsShowFactory() {
        return isShowFactory;
    }

    public void setIsShowFactory(int isShowFactory) {
        this.isShowFactory = isShowFactory;
    }

    public String getFactory() {
        return factory;
    }

    public void setFactory(String factory) {
        this.factory = factory;
    }

    public String getProductKey() {
        return productKey;
    }

    public void setProductKey(String productKey) {
        this.productKey = productKey;
    }


    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public String getLeftIcon() {
        return leftIcon;
    }

    public void setLeftIcon(String leftIcon) {
        this.leftIcon = leftIcon;
    }

    public String getOperational() {
        return operational;
    }

    public void setOperational(String operational) {
        this.operational = operational;
    }

    public int getPswStatus() {
        return pswStatus;
    }

    public void setPswStatus(int pswStatus) {
        this.pswStatus = pswStatus;
    }

    public int getModelConfig() {
        return modelConfig;
    }

    public void setModelConfig(int modelConfig) {
        this.modelConfig = modelConfig;
    }

    public int getExistSelfZone() {
        return existSelfZone;
    }

    public void setExistSelfZone(int existSelfZone) {
        this.existSelfZone = existSelfZone;
    }

    public int getCustomConfig() {
        return customConfig;
    }

    public void setCustomConfig(int customConfig) {
        this.customConfig = customConfig;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getMacAddress() {
        return macAddress;
    }

    public void setMacAddress(String macAddress) {
        this.macAddress = macAddress;
    }

    public int getUnicastAddr() {
        return unicastAddr;
    }

    public void setUnicastAddr(int unicastAddr) {
        this.unicastAddr = unicastAddr;
    }

    public int getProjectSign() {
        return projectSign;
    }

    public void setProjectSign(int projectSign) {
        this.projectSign = projectSign;
    }

    public int getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }

    public int getSeqNumber() { return seqNumber; }

    public void setSeqNumber(int seqNumber) { this.seqNumber = seqNumber; }

    public int getMeshAddress() { return meshAddress; }

    public void setMeshAddress(int meshAddress) { this.meshAddress = meshAddress; }

    @Override
    public String toString() {
        return "DeviceInfo{" +
                "macAddress='" + macAddress + '\'' +
                ", unicastAddr=" + unicastAddr +
                ", projectSign=" + projectSign +
                ", projectID1=" + projectID1 +
                ", seqNumber=" + seqNumber +
                ", deviceName='" + deviceName + '\'' +
                '}';
    }

    /**
     * Needs at least 35 bytes, plus the name bytes when a name is present; a shorter array throws
     * ArrayIndexOutOfBoundsException, since nothing here catches it.
     */
    public static DeviceInfo createDeviceInfo(byte[] data){
        DeviceInfo dinfo = new DeviceInfo();
        // MAC bytes are taken in reverse order, so data[27] becomes the first hex pair and
        // data[22] the last.
        byte []macBytes = new byte[]{data[27],data[26],data[25],data[24],data[23],data[22]};
        dinfo.setMacAddress(Arrays.bytesToHexString(macBytes,":"));
        // Little-endian 16-bit value: data[28]=0x02 and data[29]=0x01 give 0x0102, which is 258.
        dinfo.setUnicastAddr((data[29]&0xFF) <<8 | (data[28]&0xFF));
        dinfo.setProjectSign(data[30]&0xFF);
        dinfo.setProjectID1((data[32] & 0xFF) << 8 | (data[31] & 0xFF));
        dinfo.setSeqNumber(0x1);

        // Read as a signed byte, so values from 0x80 up are negative; they pass the check below
        // and are then caught by the length test after one is subtracted.
        int nameLenght = data[33];
        // Any length above 17, or a byte other than 9 at index 34, gives an empty name without
        // reading further.
        if (nameLenght > 17 || data[34] != 9){
            dinfo.setDeviceName("");
            return dinfo;
        }

        // The name holds one byte fewer than the length value: a length of 5 copies the four bytes
        // at 35 through 38.
        nameLenght = nameLenght -1;

        // A length of 0 or 1 leaves no name bytes, so the name is set empty.
        if (nameLenght < 1) {
            dinfo.setDeviceName("");
            return dinfo;
        }
        byte[] deviceNameBytes = new byte[nameLenght];
        for (int i=0,j =0;i<nameLenght;i++,j++){
            deviceNameBytes[j] = data[i+35];
        }
        String deviceName = new String(deviceNameBytes,StandardCharsets.UTF_8);
        dinfo.setDeviceName(deviceName);
        return dinfo;
    }

    /**
     * Skips data[0] and reads indices 1 to 7, so a shorter array makes the method return null.
     */
    public static DeviceInfo createBasicInfo(byte[] data){
        DeviceInfo info = null;
        try {
            info = new DeviceInfo();
            // Big-endian here, unlike the little-endian fields of createDeviceInfo: 0x01 then 0x02
            // gives 258.
            info.setDeviceType((data[1] & 0xFF) << 8 | (data[2] & 0xFF));
            // icon and pswStatus keep the signed byte value, so 0xFF is stored as -1.
            info.setIcon(data[3]);
            info.setLeftIcon(ByteUtils.bytesToHexString(data[4]));
            info.setOperational(ByteUtils.bytesToHexString(data[5]));
            info.setPswStatus(data[6]);
            byte config = data[7];

            // config is signed, so shifting 0xC5 right by 7 gives -1; masking with 1 reduces it to
            // the flag value 1.
            info.setCustomConfig((config >> 7) &1);

            // Bit 6 (0x40) sets existSelfZone; for 0xC5 it is set, giving 1.
            if ((config & 0x40) > 0){
                info.setExistSelfZone(1);
            }else {
                info.setExistSelfZone(0);
            }

            // The low six bits remain, so 0xC5 yields 5.
            info.setModelConfig(config&0x3F);
        } catch (Exception e) {
            // Any failure, such as an index past the end of the array, is printed and null is
            // returned rather than a partly filled object.
            e.printStackTrace();
            return null;
        }
        return info;
    }

    /**
     * Layout: version at 1 and 2, MAC at 3 to 8, signal at 9, logo at 10, then a model string and
     * a factory string, each preceded by its length.
     */
    public static DeviceInfo createDetailedInfo(byte[] data){
        DeviceInfo info = null;
        try {
            info = new DeviceInfo();
            // Both parts are unsigned, so bytes 0x01 and 0x0A produce the version text 1.10.
            String version = (data[1]&0xFF) + "." + (data[2]&0xFF);
            info.setVersion(version);
            // Unlike createDeviceInfo, the MAC bytes are kept in stored order.
            byte []macBytes = new byte[]{data[3],data[4],data[5],data[6],data[7],data[8]};
            info.setMacAddress(Arrays.bytesToHexString(macBytes,":"));
            // Stored as a signed byte, so 0xC4 becomes -60.
            info.setRssi(data[9]);

            info.setOriginalLogo(data[10]);
            // Signed length; a negative value throws NegativeArraySizeException, which is caught
            // and makes the result null.
            int modelLenght = data[11];
            byte[] modeleBytes = new byte[modelLenght];
            for (int i = 0,p = 12;i<modelLenght;i++,p++){
                modeleBytes[i] = data[p];
            }
            String model = new String(modeleBytes,StandardCharsets.UTF_8);
            info.setModel(model);
            // The config byte follows the model directly: with a model length of 4 it sits at
            // index 16 and the factory text starts at 17.
            byte config = data[12+modelLenght];

            // bit 0: show factory flag, remaining bits: factory name length
            byte []results = ByteUtils.byteToBit(config);
            info.setIsShowFactory(results[0]);
            int factoryLenght = ByteUtils.bitToInt(results,1);
            byte[] facBytes = new byte[factoryLenght];
            for (int i = 0,p = 12+modelLenght+1;i<factoryLenght;i++,p++){
                facBytes[i] = data[p];
            }
            String factory = new String(facBytes,StandardCharsets.UTF_8);
            info.setFactory(factory);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return info;
    }
}
