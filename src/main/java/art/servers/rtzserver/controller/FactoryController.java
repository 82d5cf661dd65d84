package art.servers.rtzserver.controller;

import art.library.model.devices.Device;
import art.library.model.devices.colors.controller.RTZ32.RTZ32_Controller;
import art.servers.Shared;
import art.servers.controller.ControllerDevice;

public class FactoryController extends art.servers.controller.FactoryController{
  
   @Override
    public ControllerDevice addController(Device device) {
        ControllerDevice controller=null;
        try{
            // A device that is not an RTZ32_Controller throws here. The outer catch prints the
            // exception and the method returns null.
            RTZ32_Controller rtz32_controller=(RTZ32_Controller)device;
            try{
                // Drops any controller already registered under this identifier from
                // Shared.lcontroller and stops its thread, so re-adding a device does not leave two
                // entries. Errors in this lookup are ignored.
                Controller previousController=(Controller)Shared.getDeviceController(device.getIdentifier());
                if(previousController!=null){
                    Shared.lcontroller.remove(previousController);
                    previousController.interrupt();
                }
            }catch(Exception ex){
                
            }
            // Only type "RTZ", in any letter case, creates a controller. Type "RMZ" and every
            // other type return null.
            if(rtz32_controller.getDeviceInformation().type.equalsIgnoreCase("RTZ")){
                controller=new Controller_RTZ32(rtz32_controller);
                Shared.lcontroller.add(controller);
                controller.start();
            }else if(rtz32_controller.getDeviceInformation().type.equalsIgnoreCase("RMZ")){
                
            } 
        }catch(Exception ex){
            Shared.printstack(device.getIdentifier(), ex);
        }
        // Null unless an RTZ controller was created and started.
        return controller;
    }

    @Override
    public void removeController(ControllerDevice controller) {
    }
    
}
